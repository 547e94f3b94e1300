/*
 * Maps each message class to one MessageHandler, so a received message can be dispatched by its
 * runtime class.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.handlers.MessageHandler;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.util.Checks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class HandlerFactory {
  private Map handlers;

  public HandlerFactory(MessageHandler[] messageHandlers) {
    Checks.requireNonNull(messageHandlers);
    this.handlers = new HashMap();
    for (int i = 0; i < messageHandlers.length; i++) {
      MessageHandler handler = messageHandlers[i];
      // Keyed by getMessageClass; a later handler for the same class replaces an earlier one, so
      // getHandlers can return fewer entries than were passed in.
      this.handlers.put(handler.getMessageClass(), handler);
    }
  }

  public MessageHandler[] getHandlers()
  {
    Collection collection = this.handlers.values();
    return (MessageHandler[])collection.toArray(new MessageHandler[collection.size()]);
  }

  public MessageHandler getHandler(Message message)
  {
    // The lookup uses the exact runtime class and returns null when no handler is registered, so
    // callers must allow for null.
    return (MessageHandler)this.handlers.get(message.getClass());
  }
}
