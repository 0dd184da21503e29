package app.render;

/**
 * Has no fields or methods.
 */
class Placeholder {
}
