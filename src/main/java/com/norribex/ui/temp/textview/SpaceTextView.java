/*
 * TextView that widens the gaps between characters by rebuilding the text with a non-breaking
 * space between each pair and scaling each space horizontally. setSpacing stores the factor and
 * replays the last text through setText, so the spacing applies to text that was set earlier.
 */
package com.norribex.ui.temp.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字间距可调的 TextView：每两个字之间插入一个不换行空格，按 setSpacing 的值横向缩放它。
 * spacing 为 1 时间距约为半个空格宽，0 时不加间距。
 */
public class SpaceTextView extends TextView {

	private float spacing;
	// 不给初值：父类构造时经 setText 存入的文字要留下来
	private CharSequence originalText;

	public SpaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		setText(originalText);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null is kept as empty, so a later setSpacing always has text to rebuild.
		originalText = text == null ? "" : text;
		// Zero or negative spacing, or fewer than two characters, leaves the text unchanged.
		if (spacing <= 0 || originalText.length() < 2) {
			super.setText(originalText, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < originalText.length(); i++) {
			builder.append(originalText.charAt(i));
			if (i < originalText.length() - 1) {
				builder.append('\u00A0');
				// The scale is half the spacing, e.g. spacing 1 gives a space half its normal
				// width. A three-character text gets two scaled spaces, and no space after the
				// last character.
				builder.setSpan(new ScaleXSpan(spacing / 2), builder.length() - 1, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		super.setText(builder, BufferType.SPANNABLE);
	}
}
