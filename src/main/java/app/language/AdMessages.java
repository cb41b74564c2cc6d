/*
 * Holds fixed ad-related messages for English, Portuguese and Spanish, each built once as a shared
 * static constant. Each set passes ten strings positionally to LocalizationModel2, so all three
 * must list their texts in the same order.
 */
package app.language;

import app.localization2.LocalizationModel2;

abstract public class AdMessages {
    /**
     * The order runs: failure title and hint, cancel label, loading-in text with plural then
     * singular seconds words, loading label, offline title and hint, close label.
     */
    public static final LocalizationModel2 englishAdMessages = new LocalizationModel2(
            "Failed to load ad",
            "Please try again latter",
            "Cancel",
            "Loading ad in",
            "seconds",
            "second",
            "Loading Ad",
            "No Internet!",
            "Make sure Wi-Fi or mobile data is turned on, then try again.",
            "Close"
    );

    /**
     * Follows the English order slot for slot, so each translation lands in the matching
     * parameter.
     */
    public static final LocalizationModel2 portugueseAdMessages = new LocalizationModel2(
            "Falha ao carregar o anúncio",
            "Por favor, tente novamente mais tarde",
            "Cancelar",
            "Carregando anúncio em",
            "segundos",
            "segundo",
            "Carregando anúncio",
            "Sem Internet!",
            "Verifique se o Wi-Fi ou os dados móveis estão ativados e tente novamente.",
            "Fechar"
    );

    public static final LocalizationModel2 spanishAdMessages = new LocalizationModel2(
            "No se pudo cargar el anuncio",
            "Por favor, inténtalo de nuevo más tarde",
            "Cancelar",
            "Cargando anuncio en",
            "segundos",
            "segundo",
            "Cargando anuncio",
            "¡Sin Internet!",
            "Asegúrate de que el Wi-Fi o los datos móviles estén activados y vuelve a intentarlo.",
            "Cerrar"
    );

}
