package com.belvifen.exist.net.part_group;

import com.belvifen.exist.net.base.BaseReader;

/**
 * The answer is a bare JSON array of the [id, name] pairs; it is read into groups.
 */
public class PartGroupReader extends BaseReader<PartGroupResponse> {

    public PartGroupReader() {
        super("groups");
    }
}
