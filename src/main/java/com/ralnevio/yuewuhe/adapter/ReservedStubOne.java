/*
 * Empty package-private class with no members or behavior.
 */
package com.ralnevio.yuewuhe.adapter;

class ReservedStubOne {
}
