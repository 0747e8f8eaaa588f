/*
 * Password reset reply that uses the success flag, error and commands of HubResponse unchanged.
 */
package com.braneren.bloodpressure.models.network;

public class PasswordResetResponse extends HubResponse
{
}
