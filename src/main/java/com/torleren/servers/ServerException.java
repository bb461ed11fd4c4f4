/*
 * Checked exception that the server resolvers throw with a failure message.
 */
package com.torleren.servers;

@SuppressWarnings("serial")
public class ServerException extends Exception {
  public ServerException(String detailMessage) {
    super(detailMessage);
  }
}
