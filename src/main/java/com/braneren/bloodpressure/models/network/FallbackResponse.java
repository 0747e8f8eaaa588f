package com.braneren.bloodpressure.models.network;

import com.braneren.bloodpressure.models.network.nodes.MedicationNode;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The user's medications as the hub holds them, so that server ids referenced by entries or groups
 * can be created locally.
 */
public class FallbackResponse extends HubResponse
{
	@Expose private ArrayList<MedicationNode> medications;

	public ArrayList<MedicationNode> getMedications ()
	{
		return medications;
	}
}
