/*
 * Declares a MessageHandler implementation that adds no fields or methods of its own.
 */
package com.pd.sdk;

public class ReportHandler implements MessageHandler {
}
