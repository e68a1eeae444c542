/*
 * The five states a task can be in; their declaration order fixes each constant's ordinal.
 */
package com.mivorio.dev230557.app223248;

public enum TaskState {
    PENDING,
    RUNNING,
    DONE,
    ERROR,
    CANCELLED
}
