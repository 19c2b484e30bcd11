/*
 * A MessageHandler that declares no members of its own.
 */
package com.pd.sdk;

public class ClientHandler implements MessageHandler {
}
