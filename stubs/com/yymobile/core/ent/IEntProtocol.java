/* Stand-in for the host's ent protocol: a message with its uri, the number that names it on the wire. */
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.Marshallable;

public interface IEntProtocol extends Marshallable {
    int getUri();
}
