/*
 * A click hook receiving the clicked Android View and its int position.
 */
package com.galrelor.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View v, int position);
	
}
