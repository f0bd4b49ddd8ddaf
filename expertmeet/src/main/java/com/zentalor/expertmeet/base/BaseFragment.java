/*
 * Adds header handling to fragments whose host activity supplies a Header through IHeaderActivity.
 * Once the view exists it records whether the host was opened with the fromNotifaction extra,
 * then, unless isSetHeader has been set false, takes over the host's header and sends its back,
 * right-button and right-image clicks to three empty hooks for subclasses to override.
 */
package com.zentalor.expertmeet.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.zinterface.IHeaderActivity;

import org.obvazo.event.ICallBack;

public class BaseFragment extends BaseFragmentWithoutHeader{

    protected boolean isSetHeader = true;
    protected Header header;
    protected boolean fromNotifaction;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the host activity's intent, so all fragments in one activity share the value;
        // false when the extra is absent.
        fromNotifaction = getActivity().getIntent().getBooleanExtra("fromNotifaction", false);
        if (isSetHeader)
            setHeader();
    }

    protected void setHeader(){
        FragmentActivity activity = getActivity();
        // A host that does not implement IHeaderActivity leaves header null and no clicks are
        // wired.
        if (activity instanceof  IHeaderActivity){
            IHeaderActivity a = (IHeaderActivity) activity;
            header = a.getHeader();
            // Clearing first drops the listeners of any fragment that used the header before, so
            // the header's clicks go to whichever fragment called setHeader last.
            header.RemoveAllEventListener();
            header.AddEventListener("header_btn_back_click", new ICallBack() {
                @Override
                public void CallBackFunction(Object e) {
                    onHeaderBtnBackClick();
                }
            });
            header.AddEventListener("header_btn_right_click", new ICallBack() {
                @Override
                public void CallBackFunction(Object e) {
                    onHeaderBtnRightClick();
                }
            });
            header.AddEventListener("header_image_right_click", new ICallBack() {
                @Override
                public void CallBackFunction(Object e) {
                    onHeaderImageRightClick();
                }
            });
        }
    }

    protected void onHeaderBtnBackClick(){

    }

    protected void onHeaderBtnRightClick(){

    }

    protected void onHeaderImageRightClick(){

    }
}
