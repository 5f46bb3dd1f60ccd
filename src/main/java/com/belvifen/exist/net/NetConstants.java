package com.belvifen.exist.net;

/**
 * Implemented by the network and UI classes so that they may read its constants unqualified.
 * None of them reads a constant that is not defined elsewhere, so it holds none.
 */
public interface NetConstants {
}
