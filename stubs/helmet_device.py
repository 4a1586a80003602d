#!/usr/bin/env python3
"""Stand-in for the helmet on its USB serial port (not the real device).

It opens a pseudo-terminal, links its device side as /dev/tty<NAME> so that serial port lookups
list it, and answers the program's line protocol:
  VERSION -> VERSION <n>      BOOT -> BOOT OK (enters the boot loader)
  in the boot loader, each Intel HEX record -> OK once its checksum checks and its bytes are
  written into a flash image kept in memory, else ERR
  ESC (0x1B) -> leaves the boot loader and answers VERSION <n>
Usage: python3 stubs/helmet_device.py [NAME] [VERSION]     (defaults: Helmet0 200)
It prints a line for each command and removes its link when stopped (Ctrl-C or SIGTERM).
"""
import os
import select
import signal
import sys
import tty

name = sys.argv[1] if len(sys.argv) > 1 else "Helmet0"
version = sys.argv[2] if len(sys.argv) > 2 else "200"
link = "/dev/tty" + name

master, slave = os.openpty()  # the slave stays open, so the link works between the program's opens
tty.setraw(slave)
if os.path.lexists(link):
    os.remove(link)
os.symlink(os.ttyname(slave), link)
signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))

flash = {}
state = {"boot": False, "base": 0}


def log(text):
    print(text, flush=True)


def answer(text):
    os.write(master, (text + "\n").encode("ascii"))


def hex_record(line):
    """Checks one record and writes its data; returns False for a bad record."""
    try:
        raw = bytes.fromhex(line[1:])
    except ValueError:
        return False
    if not line.startswith(":") or len(raw) < 5 or len(raw) != raw[0] + 5 or sum(raw) & 0xFF:
        return False
    count, address, kind, data = raw[0], (raw[1] << 8) | raw[2], raw[3], raw[4:4 + raw[0]]
    if kind == 0:
        for i, byte in enumerate(data):
            flash[state["base"] + address + i] = byte
    elif kind == 2:
        state["base"] = int.from_bytes(data, "big") << 4
    elif kind == 4:
        state["base"] = int.from_bytes(data, "big") << 16
    elif kind == 1:
        if flash:
            log("flash written: %d bytes, 0x%06X-0x%06X" % (len(flash), min(flash), max(flash)))
        else:
            log("flash written: 0 bytes")
    return True


def command(line):
    if state["boot"] and line.startswith(":"):
        ok = hex_record(line)
        log("record %s %s" % (line, "OK" if ok else "ERR"))
        answer("OK" if ok else "ERR")
    elif line == "VERSION":
        log("VERSION -> " + version)
        answer("VERSION " + version)
    elif line == "BOOT":
        state["boot"], state["base"] = True, 0
        flash.clear()
        log("BOOT -> boot loader")
        answer("BOOT OK")
    else:
        log("unknown command %r" % line)
        answer("ERR")


log("helmet stand-in version %s on %s -> %s" % (version, link, os.ttyname(slave)))
try:
    line = b""
    while True:
        select.select([master], [], [])
        for byte in os.read(master, 4096):
            if byte == 0x1B:
                state["boot"] = False
                log("ESC -> leaves boot loader")
                answer("VERSION " + version)
            elif byte == 0x0A:
                if line.strip():
                    command(line.decode("ascii", "replace").strip())
                line = b""
            else:
                line += bytes([byte])
finally:
    os.remove(link)
