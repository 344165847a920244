// Stand-in for the game SDK's pay result.
package com.silanggame.sdk;

public class SLPayResult {
}
