/*
 * An empty interface; it declares no methods or constants at all.
 */
package com.callalia.jingle;

abstract interface JingleMarker
{
}
