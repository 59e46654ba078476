package org.apache.log4j;

/**
 * Type of a log sink that shows its lines on screen (CanvasLog). Nothing calls a log through this
 * type, so it declares no methods of its own.
 */
public interface ILog {
}
