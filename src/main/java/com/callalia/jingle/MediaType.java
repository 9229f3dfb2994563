/*
 * Two constants, Audio and Video, with no fields or methods.
 */
package com.callalia.jingle;

public enum MediaType
{
  Audio, 
  Video;
}
