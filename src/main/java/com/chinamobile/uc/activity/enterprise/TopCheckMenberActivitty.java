/*
 * An activity with no behaviour of its own, adding no actions to its broadcast filter.
 */
package com.chinamobile.uc.activity.enterprise;

import android.content.IntentFilter;

import com.chinamobile.uc.BaseActivity;

public class TopCheckMenberActivitty extends BaseActivity
{
    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {
    }
}
