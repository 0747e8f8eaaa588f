/*
 * Plain marker class with no fields; its type alone is the message.
 */
package com.braneren.bloodpressure.models.requests;

public class DataProgressDialogRequest
{
}
