package com.calrinia;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress bar look of the fetch and program screens: the filled part is painted in the light blue
 * that the screens use for the percentage label.
 */
public class FancyProgressBar extends BasicProgressBarUI {

	@Override
	protected void installDefaults() {
		super.installDefaults();
		progressBar.setForeground(new Color(0x19A4DB));
	}
}
