/*
 * Runs a subclass's blocking HTTP call in an AsyncTask, then returns the result to onResponse.
 */
package com.galrelor.http;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

/**
 * Http请求线程
 */
public abstract class AbsHttpRequestTask extends AsyncTask<Void, Void, HttpResponse> {

	/**
	 * 结果逻辑函数
	 *
	 * @param response 请求结果
	 */
	protected abstract void onResponse(HttpResponse response);

	/**
	 * 请求逻辑函数
	 *
	 * @return 请求结果
	 */
	protected abstract HttpResponse onRequest();

	/**
	 * AsyncTask runs this off the main thread.
	 */
	@Override
	protected HttpResponse doInBackground(Void... params) {
		return onRequest();
	}

	/**
	 * Runs on the main thread with the doInBackground result.
	 */
	@Override
	protected void onPostExecute(HttpResponse response) {
		onResponse(response);
	}

	/**
	 * An AsyncTask runs only once; each new request needs a new task instance.
	 */
	public void request() {
		execute();
	}
}
