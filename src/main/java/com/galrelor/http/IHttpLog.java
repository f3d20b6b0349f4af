/*
 * Single-method hook for logging one HTTP exchange from a filled HttpLogDetails; CommonHttpLog is
 * one implementation.
 */
package com.galrelor.http;

public interface IHttpLog {
    void log(HttpLogDetails details);
}
