/*
 * Fills the llFragmentContainer view with a new ScoreListFragment through a replace transaction,
 * so any fragment already held in that container is swapped out.
 */
package com.zentalor.expertmeet.activity.ballgame;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.ScoreListFragment;
import com.zentalor.expertmeet.base.BaseListActivity;

public class ScoreListActivity extends BaseListActivity {

	@Override
	protected void initFragment() {
		ScoreListFragment frag = new ScoreListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, frag)
				.commit();
	}

}
