/*
 * Base adapter that holds the rows, the context and an inflater for subclasses' views, plus its
 * own event dispatcher through which rows can raise events for listeners such as the owning
 * fragment. Subclasses still provide the item, id and view methods.
 */
package com.zentalor.expertmeet.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

import org.obvazo.event.Event;
import org.obvazo.event.EventDispatcher;
import org.obvazo.event.ICallBack;
import org.obvazo.event.IEventDispatcher;

public abstract class BaseListAdapter<T> extends BaseAdapter implements IEventDispatcher {

    protected LayoutInflater layoutInflater;
    protected List<T> listData;
    protected Context context;
    private EventDispatcher eventDispatcher = new EventDispatcher();

    public BaseListAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void AddEventListener(String eventType, ICallBack callBack) {
        eventDispatcher.AddEventListener(eventType, callBack);
    }

    @Override
    public void RemoveEventListener(String eventType, ICallBack callBack) {
        eventDispatcher.RemoveEventListener(eventType, callBack);
    }

    @Override
    public boolean HasEventListener(String eventType) {
        return eventDispatcher.HasEventListener(eventType);
    }

    @Override
    public void RemoveAllEventListener() {
        eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event event) {
        eventDispatcher.DispatchEvent(event);
    }

    public List<T> getListData() {
        return listData;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws at once; later changes to that
     * list show after the next notifyDataSetChanged.
     */
    public void setListData(List<T> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list never set counts as empty instead of failing.
        return listData != null ? listData.size() : 0;
    }
}
