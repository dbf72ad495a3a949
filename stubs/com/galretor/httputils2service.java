// Stands in for the B4A runtime library's HTTP module: the service names it as a field type only.
package com.galretor;

/**
 * Empty here, unlike the B4A HTTP module, which runs the download jobs.
 */
public class httputils2service {
}
