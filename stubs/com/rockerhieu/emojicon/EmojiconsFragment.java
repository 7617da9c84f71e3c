// Stand-in for the emojicon library's EmojiconsFragment: a grid of system emoji built in code and a
// backspace button; clicks go to the host activity's OnEmojiconClickedListener /
// OnEmojiconBackspaceClickedListener.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsFragment extends Fragment {
	/** U+1F600 .. U+1F62F: the faces shown in the grid. */
	private static final int FIRST = 0x1F600;
	private static final int COUNT = 48;

	public static EmojiconsFragment newInstance(boolean useSystemDefault) {
		// useSystemDefault is ignored, and the grid always shows plain system emoji text.
		return new EmojiconsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built in code as one page of 48 faces, unlike the library's fragment, which
		// inflates its own layout with several emoji pages.
		final List<Emojicon> emojicons = new ArrayList<Emojicon>();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < COUNT; i++) {
			Emojicon e = Emojicon.fromCodePoint(FIRST + i);
			emojicons.add(e);
			texts.add(e.getEmoji());
		}
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		GridView grid = new GridView(getActivity());
		grid.setNumColumns(8);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
					((EmojiconGridFragment.OnEmojiconClickedListener) getActivity())
							.onEmojiconClicked(emojicons.get(position));
				}
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		Button backspace = new Button(getActivity());
		backspace.setText("\u232B");
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
					((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
				}
			}
		});
		root.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0));
		return root;
	}

	/** Puts the emoji in place of the selection, or at the end when the field has no cursor. */
	public static void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emojicon.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
		}
	}

	/** Deletes the selection, or the one character (emoji included) before the cursor. */
	public static void backspace(EditText editText) {
		// Edits the text directly, unlike the library, which sends a delete key event to the
		// field. For example, with no cursor in "a😀" (length 3), codePointBefore reads the
		// surrogate pair, charCount gives 2, and delete(1, 3) leaves "a".
		Editable text = editText.getText();
		int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
		int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
		if (start < 0) {
			start = end = text.length();
		}
		if (start == end && start > 0) {
			start -= Character.charCount(Character.codePointBefore(text, start));
		}
		text.delete(start, end);
	}

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}
}
