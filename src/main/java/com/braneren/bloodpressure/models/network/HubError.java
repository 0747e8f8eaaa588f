package com.braneren.bloodpressure.models.network;

import android.os.Bundle;

import com.braneren.bloodpressure.dictionaries.ErrorCodeDictionary;
import com.braneren.bloodpressure.interfaces.AnalyticsManager;
import com.braneren.bloodpressure.models.events.StickyEvent;
import com.google.gson.annotations.Expose;

/**
 * The "error" node of a hub response, or a local error made by NetworkCallback (-2 transport
 * failure, -1 non-2xx status, -3 empty body, 0 exception while handling). The response class and
 * the request are set on the client and never go on the wire; subscribers use them to tell which
 * request failed and to send it again.
 */
public class HubError extends StickyEvent
{
	@Expose private Integer code;
	@Expose private String message;

	private Class<? extends HubResponse> responseClass;
	private HubRequest request;

	public HubError ()
	{
	}

	public HubError (int code, Class<? extends HubResponse> responseClass, HubRequest request)
	{
		this.code = code;
		this.responseClass = responseClass;
		this.request = request;
	}

	/**
	 * A missing code reads as 0.
	 */
	public int getCode ()
	{
		return code != null ? code : 0;
	}

	/**
	 * The app's own text for the code; the unknown-error text when it has none.
	 */
	public String getErrorMessage ()
	{
		return ErrorCodeDictionary.getErrorMessage(code);
	}

	public String getServerErrorMessage ()
	{
		return message;
	}

	public HubRequest getRequest ()
	{
		return request;
	}

	public void setRequest (HubRequest request)
	{
		this.request = request;
	}

	public void setResponseClass (Class<? extends HubResponse> responseClass)
	{
		this.responseClass = responseClass;
	}

	public boolean isResponseClass (Class<? extends HubResponse> responseClass)
	{
		return this.responseClass == responseClass;
	}

	/**
	 * A retry can only resend a request it carries, and helps only when the connection failed or
	 * the server answered with a non-2xx status.
	 */
	public boolean isRetryRecommended ()
	{
		return request != null && (ErrorCodeDictionary.isConnectionError(code) || getCode() == -1);
	}

	public void reportErrorToAnalytics ()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("code", getCode());
		bundle.putString("response", responseClass != null ? responseClass.getSimpleName() : null);
		AnalyticsManager.logEvent("hub_error", bundle);
	}
}
