/*
 * Empty event with no fields; its type alone is the message.
 */
package com.oblarix.commonmodule.event;

public class OpenSearchEvent {
}
