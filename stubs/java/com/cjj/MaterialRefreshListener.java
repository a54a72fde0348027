/*
 * Stand-in for com.cjj:materialrefeshlayout's MaterialRefreshListener (see MaterialRefreshLayout):
 * onRefresh is called when the content was pulled down and let go.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
