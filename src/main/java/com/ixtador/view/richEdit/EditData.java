/*
 * Holds one editor block; RichTextEditor fills one per block, and its buildEditData returns them
 * in order with unset fields left null.
 */
package com.ixtador.view.richEdit;

/**
 * One block of the rich editor, in order: text (inputStr), an image (imagePath and its uploaded
 * imgUrl) or an embedded video (embedUrl). Only the fields of the block's kind are set.
 */
public class EditData {
	public String inputStr;
	public String imagePath;
	public String imgUrl;
	public String embedUrl;
}
