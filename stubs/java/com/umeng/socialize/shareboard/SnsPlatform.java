// Plain stand-in for UMeng's share board entry (com.umeng.socialize.shareboard), written for this project.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
