package com.syvero.toon.scan.router;

public class BaseModuleRouter {
}
