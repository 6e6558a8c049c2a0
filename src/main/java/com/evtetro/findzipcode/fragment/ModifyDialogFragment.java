/*
 * Edits one saved favorite. newInstance packs the row id and its current values into the fragment
 * arguments, and onCreateDialog reads them back, fills four text views and, on the positive
 * button, writes whatever those views hold back through FavoriteProvider. The values travel as
 * arguments so they are still there when the framework recreates the fragment.
 */
package com.evtetro.findzipcode.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetro.findzipcode.DbAdapter;
import com.evtetro.findzipcode.FavoriteProvider;
import com.evtetro.findzipcode.R;

public class ModifyDialogFragment extends DialogFragment {

	private TextView mTvComment, mTvZonecode, mTvAddress, mTvOldAddress;

	/**
	 * The row's _id, used to build the update's where clause.
	 */
	private long id;
	private String zonecode, address, jibunAddress, comment;

	public static ModifyDialogFragment newInstance(long id, String zonecode, String address,
												   String oldAddress, String comment) {
		ModifyDialogFragment dialogFragment = new ModifyDialogFragment();
		Bundle args = new Bundle();
		// These keys must match the ones read in onCreateDialog; the old address is kept under
		// "jibunAddress".
		args.putLong("id", id);
		args.putString("zonecode", zonecode);
		args.putString("address", address);
		args.putString("jibunAddress", oldAddress);
		args.putString("comment", comment);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		id = arguments.getLong("id");
		zonecode = arguments.getString("zonecode");
		address = arguments.getString("address");
		jibunAddress = arguments.getString("jibunAddress");
		comment = arguments.getString("comment");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("주소 편집");
		// Inflated with a null parent because the AlertDialog supplies the container for the view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_modify, null);
		builder.setView(view);

		mTvComment = view.findViewById(R.id.comment);
		mTvZonecode = view.findViewById(R.id.zonecode);
		mTvAddress = view.findViewById(R.id.address);
		mTvOldAddress = view.findViewById(R.id.old_address);

		mTvComment.setText(comment);
		mTvZonecode.setText(zonecode);
		mTvAddress.setText(address);
		mTvOldAddress.setText(jibunAddress);

		builder.setNegativeButton("취소", null);

		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// All four columns are written back, including those the user left as they were.
				ContentValues values = new ContentValues();

				values.put(DbAdapter.KEY_ZONECODE, mTvZonecode.getText().toString());
				values.put(DbAdapter.KEY_ADDRESS, mTvAddress.getText().toString());
				values.put(DbAdapter.KEY_OLD_ADDRESS, mTvOldAddress.getText().toString());
				values.put(DbAdapter.KEY_COMMENT, mTvComment.getText().toString());

				// The update targets the table URI, which the provider matches as ALL and so keeps
				// this where clause; id 7 gives "_id=7" and changes only that row.
				String whereClause = BaseColumns._ID + "=" + id;
				int update = getActivity().getContentResolver()
							.update(FavoriteProvider.CONTENT_URI, values, whereClause, null);

				// When no row matched, nothing is shown.
				if (update > 0) {
					Toast.makeText(getActivity(), "수정 되었습니다", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return builder.create();
	}

	private void copyToClipboard(CharSequence text) {
		ClipboardManager clipboard = (ClipboardManager)
				getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData
									.newPlainText("share text", text.toString());
		clipboard.setPrimaryClip(clip);
	}
}
