/*
 * History results share the orders response layout and add nothing to it.
 */
package com.belvifen.exist.net.orders;

public class HistoryOrdersResponse extends OrdersResponse {
}
