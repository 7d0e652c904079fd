package com.belvatia.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

/**
 * The app's TableRow, declared by class name in layouts.
 */
public class MyTableRow extends TableRow {

	public MyTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
