// Stand-in for the game SDK's init result.
package com.silanggame.sdk;

public class SLInitResult {
}
