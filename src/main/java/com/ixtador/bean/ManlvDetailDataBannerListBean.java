/*
 * Adds no fields; reuses the image, size and text fields of GoodsDetailPhotoBean.
 */
package com.ixtador.bean;

/**
 * 详情页轮播图的一张（img, text）
 */
public class ManlvDetailDataBannerListBean extends GoodsDetailPhotoBean {

	private static final long serialVersionUID = 8751573476042720902L;

}
