/*
 * Hosts the favourites list through the initFragment hook by putting a new FavouriteListFragment
 * into llFragmentContainer, replacing any fragment already there.
 */
package com.zentalor.expertmeet.activity.user;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.FavouriteListFragment;
import com.zentalor.expertmeet.base.BaseListActivity;

public class FavouriteListActivity extends BaseListActivity {

	@Override
	protected void initFragment() {
		FavouriteListFragment fragment = new FavouriteListFragment();
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.llFragmentContainer, fragment)
			.commit();
	}

}
