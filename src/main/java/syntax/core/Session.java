/*
 * Type-system session contract that extends the type context. It turns markers or nodes into
 * project settings by resolving, validating, compiling or loading them. It also unifies two shapes
 * into a projection and exposes a dispatcher.
 */
package syntax.core;

import dispatch.Dispatcher;
import markers.ArgumentMarker;
import markers.ShapeMarker;
import markers.TypeContext;
import markers.TypeMarker;
import typesystem.ProjectSettings;
import typesystem.Projection;
import typesystem.TypeNode;

public interface Session extends TypeContext {
    ProjectSettings resolve(TypeMarker typeMarker);

    Dispatcher getDispatcher();

    ProjectSettings compile(ArgumentMarker argumentMarker);

    ProjectSettings validate(TypeMarker typeMarker);

    Projection unify(ShapeMarker first, ShapeMarker second);

    ProjectSettings load(TypeNode typeNode);
}
