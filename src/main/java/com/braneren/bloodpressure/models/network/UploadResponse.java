/*
 * Upload reply carrying an optional ads order and a download node.
 */
package com.braneren.bloodpressure.models.network;

import com.braneren.bloodpressure.managers.HubAdsOrderManager;
import com.braneren.bloodpressure.models.network.nodes.DownloadNode;
import com.google.gson.annotations.Expose;

import org.greenrobot.eventbus.EventBus;

public class UploadResponse extends HubResponse
{
	@Expose private AdsData adsOrder;
	@Expose private DownloadNode download;

	public DownloadNode getDownloadNode ()
	{
		return download;
	}

	public void updateAdsData ()
	{
		// With no ads order, nothing is stored or posted; otherwise the order is saved in
		// HubAdsOrderManager before subscribers receive it through a non-sticky EventBus post.
		if (adsOrder != null)
		{
			HubAdsOrderManager.setAdsOrder(adsOrder);
			EventBus.getDefault().post(adsOrder);
		}
	}
}
