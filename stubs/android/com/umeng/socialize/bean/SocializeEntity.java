/* Stand-in for the Umeng social share SDK (cannot be had): share result entity, carries nothing. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
