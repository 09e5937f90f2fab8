/*
 * Empty event posted on EventBus when a phone login attempt finishes.
 */
package com.oblarix.commonmodule.event;

public class LoggedInEvent {
}
