/* Stand-in for the MQuery framework (m.query): the listener of a dialog button that $.confirm shows. */
package m.query.module.alert;

public class MQAlert {
    public interface MQOnClickListener {
        void onClick();
    }
}
