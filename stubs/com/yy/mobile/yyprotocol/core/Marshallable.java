/* Stand-in for the host's yyprotocol: a message that writes itself into a Pack and reads itself from an Unpack. */
package com.yy.mobile.yyprotocol.core;

public interface Marshallable {
    void marshall(Pack pack);

    void unmarshall(Unpack up);
}
