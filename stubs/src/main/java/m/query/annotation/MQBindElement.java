/* Stand-in for the MQuery framework (m.query): marks a page's field that MQFragment binds to the view of this id. */
package m.query.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MQBindElement {
    int value();
}
