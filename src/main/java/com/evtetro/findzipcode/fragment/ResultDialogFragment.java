/*
 * Shows a chosen address as a list of three checkable lines (zip code, address and jibun address)
 * so the user can copy or share the checked ones and, when enabled, save them as a favorite. The
 * arguments carry the raw Korean and English values; onCreateDialog picks one language by
 * userLanguageType and pre-checks one address line by userSelectedType. The button listeners read
 * the shared items and chkStates arrays, which the multi-choice listener keeps in step with the
 * checkboxes.
 */
package com.evtetro.findzipcode.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.evtetro.findzipcode.DbAdapter;
import com.evtetro.findzipcode.FavoriteProvider;

public class ResultDialogFragment extends DialogFragment {

    String zonecode;
    String userLanguageType;
    String userSelectedType;
    String address;
	String addressEnglish;
	String jibunAddress;
	String jibunAddressEnglish;
	/**
	 * Only when true is the add-to-favorites neutral button attached.
	 */
	boolean isNeutralButton;

	public static ResultDialogFragment newInstance(
			String address, String addressEnglish,
			String jibunAddress, String jibunAddressEnglish,
			String userLanguageType, String userSelectedType, String zonecode,
			boolean isNeutralButton) {
        ResultDialogFragment dialogFragment = new ResultDialogFragment();
        Bundle args = new Bundle();
		args.putString("zonecode", zonecode);
		args.putString("userLanguageType", userLanguageType);
		args.putString("userSelectedType", userSelectedType);
		args.putString("address", address);
		args.putString("addressEnglish", addressEnglish);
		args.putString("jibunAddress", jibunAddress);
		args.putString("jibunAddressEnglish", jibunAddressEnglish);
		args.putBoolean("isNeutralButton", isNeutralButton);

        dialogFragment.setArguments(args);
        return dialogFragment;
    }

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		zonecode = arguments.getString("zonecode");
		userLanguageType = arguments.getString("userLanguageType");
		userSelectedType = arguments.getString("userSelectedType");
		address = arguments.getString("address");
		addressEnglish = arguments.getString("addressEnglish");
		jibunAddress = arguments.getString("jibunAddress");
		jibunAddressEnglish = arguments.getString("jibunAddressEnglish");
		isNeutralButton = arguments.getBoolean("isNeutralButton");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("주소 공유");

		// Any value other than "K", null included, selects the English forms; calling equals on
		// the literal avoids a null dereference.
		boolean isUserLanguageTypeIsKorea = "K".equals(userLanguageType);
		// 주소 정보를 해당 필드에 넣는다.
		final String[] items = new String[3];
		items[0] = zonecode;
		items[1] = isUserLanguageTypeIsKorea?address:addressEnglish;
		items[2] = isUserLanguageTypeIsKorea?jibunAddress:jibunAddressEnglish;

		// 사용자가 어떤 도로명/지번 주소를 선택 했었는지 확인하여, 파란색 아이콘을 위치하게 한다.
		boolean isUserSelectedTypeIsRoad = "R".equals(userSelectedType);
		// Declared final so the listeners can update and read it; it is the only record of which
		// lines are checked when a button is pressed.
		final boolean[] chkStates = new boolean[3];
		chkStates[0] = false;
		chkStates[1] = isUserSelectedTypeIsRoad;
		// Exactly one address line starts checked, the address for "R" and the jibun address
		// otherwise; the zip code line never does.
		chkStates[2] = !isUserSelectedTypeIsRoad;

		builder.setMultiChoiceItems(items, chkStates, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						chkStates[which] = isChecked;
					}
				});

		builder.setNegativeButton("복사", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				StringBuilder stringBuilder = new StringBuilder();

				// Counts checked lines so an empty selection shows a toast instead of copying an
				// empty string.
				int chkCount = 0;
				for (int i = 0; i < chkStates.length; i++) {
					if (chkStates[i]) {
						chkCount = chkCount + 1;
						stringBuilder.append("\n").append(items[i]);
					}
				}
				if (chkCount == 0) {
					Toast.makeText(getActivity(), "1개 이상 선택 해 주세요", Toast.LENGTH_SHORT).show();
				} else {
					stringBuilder.replace(0, 1, "");

					copyToClipboard(stringBuilder);
					Toast.makeText(getActivity(), "클립보드에 저장되었습니다", Toast.LENGTH_SHORT).show();
				}
			}
		});

		builder.setPositiveButton("공유", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				StringBuilder stringBuilder = new StringBuilder();

				int chkCount = 0;
				for (int i = 0; i < chkStates.length; i++) {
					if (chkStates[i]) {
						chkCount = chkCount + 1;
						stringBuilder.append("\n").append(items[i]);
					}
				}
				if (chkCount == 0) {
					Toast.makeText(getActivity(), "1개 이상 선택 해 주세요", Toast.LENGTH_SHORT).show();
				} else {
					// Same joining as the copy button, with the text passed to the system share
					// chooser instead of the clipboard.
					stringBuilder.replace(0, 1, "");

					ShareCompat.IntentBuilder
							.from(getActivity())
							.setType("text/plain")
							.setText(stringBuilder.toString())
							.startChooser();
				}
			}
		});

		if (isNeutralButton) {
			builder.setNeutralButton("즐겨찾기 추가", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// Stores the displayed strings, so with an English language type the English
					// forms are saved; no comment value is put, leaving that column empty.
					String zonecode = items[0];
					String address = items[1];
					String jibunAddress = items[2];

					ContentValues initialValues = new ContentValues();
					initialValues.put(DbAdapter.KEY_ZONECODE, zonecode);
					initialValues.put(DbAdapter.KEY_OLD_ADDRESS, jibunAddress);
					initialValues.put(DbAdapter.KEY_ADDRESS, address);

					Uri newUri = getActivity().getContentResolver()
										.insert(FavoriteProvider.CONTENT_URI, initialValues);

					// The provider returns null when the insert produced no row id, and then no
					// toast is shown.
					if (newUri != null) {
						Toast.makeText(getActivity(), "즐겨찾기에 추가 되었습니다", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return builder.create();
	}

    /**
     * Replaces whatever is on the clipboard with the text as a single plain-text clip.
     */
    private void copyToClipboard(CharSequence text) {
		ClipboardManager clipboard = (ClipboardManager)
				getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData
										.newPlainText("share text", text.toString());
        clipboard.setPrimaryClip(clip);
    }


}
