/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (afinal is served by no
 * registry): the three callbacks that DownLoaderPlugin overrides, doing nothing here.
 */
package net.tsz.afinal.http;

/**
 * Lacks afinal's onStart and progress settings.
 */
public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
