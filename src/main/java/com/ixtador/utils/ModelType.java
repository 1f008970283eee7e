package com.ixtador.utils;

public enum ModelType {
	/**
	 * Declaration order fixes ordinal(), so reordering changes stored or compared ordinals.
	 */
	EXPERIENCE, TOUXIAN, MANLV, SHIWU, DUJIA, TOPIC, BBS, STATUS, MINE, DETAIL, APPLY_EXPERIENCE, JIANXING
}
