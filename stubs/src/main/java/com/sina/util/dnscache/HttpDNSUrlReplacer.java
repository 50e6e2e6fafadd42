// Stand-in for the HTTP-DNS SDK (com.sina.util.dnscache.HttpDNSUrlReplacer): the app holds one for
// rewriting URLs to cached addresses; none of its calls are made here.
package com.sina.util.dnscache;

public class HttpDNSUrlReplacer {
}
