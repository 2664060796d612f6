#!/usr/bin/env python3
"""Swaps resource type ids 1 and 3 of the app package (0x7f) in an aapt1 .ap_ and its R files.

aapt1 puts attr at type 0x01 and nothing else; the committed androidx/cardview/R.java wants its
attrs at 0x7f03XXXX. res/values/public.xml pins them at 0x7f01XXXX with the same entry numbers,
and this turns every 0x7f01XXXX into 0x7f03XXXX and back: resources.arsc (type string order,
type chunks, references, style parents and bag keys), the binary XML files and the R sources.
Usage: swap_attr_type.py resources.ap_ generated-r-dir
"""
import os
import struct
import sys
import zipfile

REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference and attribute


def swap_id(ident):
    if ident >> 16 == 0x7f01:
        return 0x7f030000 | (ident & 0xffff)
    if ident >> 16 == 0x7f03:
        return 0x7f010000 | (ident & 0xffff)
    return ident


def swap_u32(buf, at):
    struct.pack_into("<I", buf, at, swap_id(struct.unpack_from("<I", buf, at)[0]))


def swap_value(buf, at):
    """at: a Res_value (size, res0, dataType, data)."""
    if buf[at + 3] in REFERENCE_TYPES:
        swap_u32(buf, at + 4)


def chunks(buf, start, end):
    while start < end:
        kind, header, size = struct.unpack_from("<HHI", buf, start)
        yield start, kind, header, size
        start += size


def swap_type_chunk(buf, at, header):
    entry_count, entries_start = struct.unpack_from("<II", buf, at + 12)
    for i in range(entry_count):
        offset = struct.unpack_from("<I", buf, at + header + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = at + entries_start + offset
        size, flags = struct.unpack_from("<HH", buf, entry)
        if flags & 0x0001:  # a bag: parent, count, then (name, value) pairs
            swap_u32(buf, entry + 8)
            count = struct.unpack_from("<I", buf, entry + 12)[0]
            item = entry + size
            for _ in range(count):
                swap_u32(buf, item)
                swap_value(buf, item + 4)
                item += 12
        else:
            swap_value(buf, entry + size)


def swap_arsc(data):
    buf = bytearray(data)
    for package, kind, header, size in chunks(buf, 12, len(buf)):
        if kind != 0x0200 or struct.unpack_from("<I", buf, package + 8)[0] != 0x7f:
            continue
        type_strings = package + struct.unpack_from("<I", buf, package + 268)[0]
        offsets = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
        first, third = struct.unpack_from("<I4xI", buf, offsets)
        struct.pack_into("<I4xI", buf, offsets, third, first)
        for at, kind, chunk_header, _ in chunks(buf, package + header, package + size):
            if kind in (0x0201, 0x0202) and buf[at + 8] in (1, 3):
                buf[at + 8] = 4 - buf[at + 8]
            if kind == 0x0201:
                swap_type_chunk(buf, at, chunk_header)
    return bytes(buf)


def swap_xml(data):
    buf = bytearray(data)
    for at, kind, header, size in chunks(buf, 8, len(buf)):
        if kind == 0x0180:  # resource map: the attribute ids
            for item in range(at + header, at + size, 4):
                swap_u32(buf, item)
        elif kind == 0x0102:  # start element
            ext = at + header
            attribute_start, attribute_size, attribute_count = struct.unpack_from("<HHH", buf, ext + 8)
            for i in range(attribute_count):
                swap_value(buf, ext + attribute_start + i * attribute_size + 12)
        elif kind == 0x0104:  # CDATA
            swap_value(buf, at + header + 4)
    return bytes(buf)


def swap_apk(path):
    with zipfile.ZipFile(path) as source:
        entries = [(info, source.read(info)) for info in source.infolist()]
    with zipfile.ZipFile(path + ".tmp", "w") as target:
        for info, data in entries:
            if info.filename == "resources.arsc":
                data = swap_arsc(data)
            elif info.filename.endswith(".xml") and data[:4] == b"\x03\x00\x08\x00":
                data = swap_xml(data)
            target.writestr(info, data)
    os.replace(path + ".tmp", path)


def swap_sources(directory):
    for root, _, files in os.walk(directory):
        for name in files:
            path = os.path.join(root, name)
            with open(path) as source:
                text = source.read()
            text = text.replace("0x7f01", "0x7fSWAP").replace("0x7f03", "0x7f01").replace("0x7fSWAP", "0x7f03")
            with open(path, "w") as target:
                target.write(text)


if __name__ == "__main__":
    swap_apk(sys.argv[1])
    swap_sources(sys.argv[2])
