/*
 * Stand-in for the net.tsz.afinal HTTP library (not served by any registry here): the callback
 * FinalHttp.post reports to. Every method does nothing unless overridden.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
