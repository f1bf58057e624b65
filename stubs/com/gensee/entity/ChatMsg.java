// Stand-in for the Gensee SDK (not served): one chat message of a recorded class.
package com.gensee.entity;

public class ChatMsg {
}
